/*
 * Pairs a list of CharmInfo rows with a separate CharmInfo held in user.
 */
package com.sydanex.weplay.store.model.game;

import java.util.List;

public class CharmData {
    public List<CharmInfo> list;
    public CharmInfo user;
}
