/*
 * Coarse main-hand item categories, enough for the controller to tell an empty bucket from a full
 * one.
 */
package ru.zenrera.waterclutch.common;

public enum ItemKind {
    EMPTY,
    BUCKET,
    WATER_BUCKET,
    OTHER
}
