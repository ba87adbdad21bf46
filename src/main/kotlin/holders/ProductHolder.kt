package holders

/** A product cell that a screen customizes (its decorator) when it is bound. */
interface ProductHolder<T>
