/*
 * Declares an abstract BaseDatabase subclass; it cannot be instantiated directly.
 */
package com.valnoria.safedrink.roomdb

import db.BaseDatabase

abstract class AppDatabase : BaseDatabase() {

    /**
     * Empty companion lets extension functions be declared on AppDatabase.Companion.
     */
    companion object
}
