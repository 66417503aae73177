/*
 * Koin module declarations. Only the view-model module registers anything: MessageSaverVMImpl,
 * created through Koin's viewModel factory.
 */
package ww

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val appModule = module { }
val networkModule = module { }
val databaseModule = module { }
val repositoryModule = module { }
val viewModelModule = module {
    viewModel { MessageSaverVMImpl() }
}
val useCaseModule = module { }
