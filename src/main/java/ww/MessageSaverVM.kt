/*
 * Exposes two read-only LiveData values held by a ViewModel: the current operation, starting at
 * OperateEnum.NONE, and a count, starting at 0. Callers see only LiveData, so only this class can
 * change them.
 */
package ww

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lannera.messagesaver.model.enums.OperateEnum

interface MessageSaverVM {
    fun operate(): LiveData<OperateEnum>
    fun count(): LiveData<Int>
}

class MessageSaverVMImpl : ViewModel(), MessageSaverVM {
    private val operate = MutableLiveData(OperateEnum.NONE)
    private val count = MutableLiveData(0)

    override fun operate(): LiveData<OperateEnum> = operate
    override fun count(): LiveData<Int> = count
}
