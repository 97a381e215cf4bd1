package com.caldalor.library.base

import androidx.appcompat.app.AppCompatActivity

/**
 * Root activity of the library's screens; subclasses set their own content.
 */
abstract class BaseSwipeBackActivity : AppCompatActivity()
