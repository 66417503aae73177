/*
 * Base screen that turns the action bar's up arrow into back navigation and hands permission
 * results to the PermissionHelper it owns. A subclass calls permissionHelper.request. When
 * something is missing, the system asks the user. The answer arrives in onRequestPermissionsResult
 * and passes to onResult, which calls the stored callback once and clears it. The subclass
 * inflates its own layout from layoutResId.
 */
package ww

import android.app.Activity
import android.content.pm.PackageManager
import android.view.MenuItem
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/** A screen with its layout; the subclass inflates it. The up arrow goes back. */
abstract class BaseActivity(@LayoutRes val layoutResId: Int) : AppCompatActivity() {
    val permissionHelper = PermissionHelper()

    fun setDisplayHomeAsUpEnabled(enabled: Boolean) {
        supportActionBar?.setDisplayHomeAsUpEnabled(enabled)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionHelper.onResult(requestCode, grantResults)
    }

    /** Asks for permissions and tells the callback whether all were granted. */
    class PermissionHelper {
        /**
         * Only the latest pending callback is kept. A second request before the first is answered
         * replaces it, and the first callback is then never called.
         */
        private var callback: ((Boolean) -> Unit)? = null

        fun request(activity: Activity, permissions: Array<String>, callback: (Boolean) -> Unit) {
            // When all are already granted, the callback runs at once and nothing is stored or
            // asked. An empty array counts as granted, because all() is true on no elements.
            if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
                return callback(true)
            }
            this.callback = callback
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE)
        }

        fun onResult(requestCode: Int, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) return
            // An empty result, which Android gives when the request is interrupted, counts as
            // refused.
            callback?.invoke(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
            // Cleared so that a repeated result with the same code does not call the callback a
            // second time.
            callback = null
        }
    }

    companion object {
        /**
         * onResult ignores results with any other code, so other permission requests in the
         * activity must use a different code.
         */
        const val REQUEST_CODE = 1
    }
}
