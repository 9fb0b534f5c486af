/*
 * Single no-argument callback, onUpdate, that implementers use to react to a data update.
 */
package com.dornelor.itravel.listeners;

public interface UpDateDataInterface {
    void onUpdate();
}
