package di

import org.koin.dsl.module

val launchModule = module {
}
