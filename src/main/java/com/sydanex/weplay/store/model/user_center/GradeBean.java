/*
 * Per-game record stats for a user; play count and win rate arrive as strings, with an integer
 * rank.
 */
package com.sydanex.weplay.store.model.user_center;

public class GradeBean {

    public String game_id;
    public String total_times;
    public String win_rate;
    public String name;
    public String icon;

    public int rank;
}
