/*
 * Read-only view of the falling player's movement state, plus pitch and hotbar access, that the
 * controller uses to decide when to start, abort and look down.
 */
package ru.zenrera.waterclutch.common;

public interface ClutchPlayer {
    boolean isAlive();

    boolean isOnGround();

    boolean isTouchingWater();

    boolean hasVehicle();

    boolean isClimbing();

    boolean isFallFlying();

    boolean isUsingRiptide();

    boolean isHoldingOntoLadder();

    boolean isCreativeMode();

    boolean isCreativeFlying();

    double getFallDistance();

    double getVelocityY();

    float getPitch();

    void setPitch(float pitch);

    int getSelectedHotbarSlot();

    ItemKind getMainHandItem();
}
