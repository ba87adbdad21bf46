package core.media.image.model

/** Where an image comes from; DEFAULT: its URL, with the app's placeholder while it loads. */
enum class ImageSource { DEFAULT }
