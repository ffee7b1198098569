package com.valnoria.safedrink.app

import android.app.Application

/** The app's Application class, named in the manifest; view models reach it through getApplication. */
class LSApplication : Application()
