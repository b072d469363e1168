package com.pritetor.capiramobilev3.account.view

/**
 * One shared instance usable as any () -> Unit. Invoking it does nothing.
 */
internal object MyAccountScreenAction5 : Function0<Unit> {
  override operator fun invoke(): Unit {
  }
}
