/*
 * Serializable carrier of a single-player result: score and its unit, the best score so far, and
 * newRecord.
 */
package com.sydanex.weplay.store.model.game;

import java.io.Serializable;

public class AloneOver implements Serializable{
    public String score;
    public String scoreUnit;
    public String historyBestScore;
    public int newRecord;
}
