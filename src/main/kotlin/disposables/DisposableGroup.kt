package disposables

/** The screens' group of subscriptions, cleared when they stop. */
typealias DisposableGroup = io.reactivex.disposables.CompositeDisposable
