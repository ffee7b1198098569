/*
 * Base type for card actions; each subclass supplies its own action type through getActionType.
 */
package app.cards.action

import app.cards.model.ActionType

abstract class CardAction(
    private val actionType: ActionType,
    private val value: String,
) {
    abstract fun getActionType(): ActionType
}
