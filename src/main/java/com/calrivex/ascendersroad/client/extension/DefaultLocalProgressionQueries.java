/*
 * Answers local progression queries by mapping the client's synced progress snapshot into a public
 * PlayerProgressView. The mapping uses the config returned by ConfigCoordinator.current() at call
 * time and the core road catalog. The result is empty when ClientProgressState holds no snapshot,
 * and the mapping runs again on every call.
 */
package com.calrivex.ascendersroad.client.extension;

import com.calrivex.ascendersroad.api.client.LocalProgressionQueries;
import com.calrivex.ascendersroad.api.view.PlayerProgressView;
import com.calrivex.ascendersroad.client.state.ClientProgressState;
import com.calrivex.ascendersroad.core.config.ConfigCoordinator;
import com.calrivex.ascendersroad.core.extension.ProgressionViewMapper;
import com.calrivex.ascendersroad.core.road.catalog.CoreRoadCatalog;

import java.util.Optional;

public final class DefaultLocalProgressionQueries implements LocalProgressionQueries {
  @Override
  public Optional<PlayerProgressView> current() {
    return ClientProgressState.snapshot()
        .map(
            progress ->
                ProgressionViewMapper.map(
                    progress, ConfigCoordinator.current(), CoreRoadCatalog.INSTANCE));
  }
}
