package com.zenrira.yixun.newmod.ks.data;

import com.zenrira.yixun.newmod.ks.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The team members of the type last loaded.
 */
public class TeamDataHolder {
    public static List<UserInfo> teamMembers = new ArrayList<>();
}
