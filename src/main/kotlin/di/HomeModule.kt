package di

import org.koin.dsl.module

val homeModule = module {
}
