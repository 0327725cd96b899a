/*
 * Block faces an interaction can target; the shown factories use only UP.
 */
package ru.zenrera.waterclutch.common;

public enum InteractionFace {
    UP,
    DOWN,
    NORTH,
    SOUTH,
    WEST,
    EAST
}
