/*
 * One reusable callback object that ignores every call.
 */
package com.pritetor.capiramobilev3.account.view

/**
 * One shared instance usable as any () -> Unit. Invoking it does nothing.
 */
internal object NoOpAction : () -> Unit {
  override fun invoke() {
  }
}
