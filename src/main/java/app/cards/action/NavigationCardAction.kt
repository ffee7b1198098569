/*
 * An action type, a string value, a navigation type and an extras map, with getters for all four,
 * make up one navigation card action. The type and value are also passed up to CardAction. equals
 * and toString use the same four fields.
 */
package app.cards.action

import app.cards.model.ActionType
import app.cards.model.NavigationType

class NavigationCardAction(
    private val actionType: ActionType,
    private val value: String,
    private val navigationType: NavigationType,
    private val extras: Map<*, *>,
) : CardAction(actionType, value) {
    override fun getActionType(): ActionType = actionType

    fun getExtras(): Map<*, *> = extras

    fun getNavigationType(): NavigationType = navigationType

    fun getValue(): String = value

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only an object of exactly this class can compare equal, and the cast below depends on
        // that check.
        if (other == null || javaClass != other.javaClass) return false

        other as NavigationCardAction

        if (getActionType() != other.getActionType()) return false
        if (getValue() != other.getValue()) return false
        if (navigationType != other.navigationType) return false
        // Extras are compared with the map's own equals, so two actions match only when both maps
        // hold equal keys and values.
        if (extras != other.extras) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash uses the four fields that equals compares, with the usual 31 multiplier, so
        // equal actions always hash the same.
        var result = getActionType().hashCode()
        result = 31 * result + getValue().hashCode()
        result = 31 * result + navigationType.hashCode()
        result = 31 * result + extras.hashCode()
        return result
    }

    override fun toString(): String =
        "NavigationAction(actionType=${getActionType()}, value=${getValue()}, navigationType=$navigationType, kvPair=$extras)"
}
