package ce

/** One item of a sponsored landing page; its kind comes from the reply's `__typename`. */
interface LandingItem {
    val title: String?
}
