/*
 * Pairs a tag and a boolean flag with the Runnable that AsyncHandler executes.
 */
package app.async

class AsyncJob(val tag: String, val isFlag: Boolean, val runnable: Runnable)
