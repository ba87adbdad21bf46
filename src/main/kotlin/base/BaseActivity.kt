package base

import androidx.appcompat.app.AppCompatActivity

/** The base of the app's own activities (welcome, coach marks). */
open class BaseActivity : AppCompatActivity()
