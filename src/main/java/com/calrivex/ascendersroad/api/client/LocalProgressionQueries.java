/*
 * Client query whose current() gives a PlayerProgressView as an Optional that may be empty.
 */
package com.calrivex.ascendersroad.api.client;

import com.calrivex.ascendersroad.api.view.PlayerProgressView;

import java.util.Optional;

public interface LocalProgressionQueries {
    Optional<PlayerProgressView> current();
}
