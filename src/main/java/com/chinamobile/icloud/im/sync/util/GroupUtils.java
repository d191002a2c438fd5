/*
 * Maps account group names to display names, and uses that mapping to decide which groups to show.
 */
package com.chinamobile.icloud.im.sync.util;

import android.text.TextUtils;

/**
 *grouping tool
 *
 */
public class GroupUtils {
	/**
	 * A group is displayable only when localizeGroupName gives a non-empty name; for example,
	 * Friends is shown and My VIP list is not.
	 */
	public static boolean isDisplayableGroup(String name) {
		return !TextUtils.isEmpty(localizeGroupName(name)) ? true : false;
	}

	/**
	 * The four standard English names, compared ignoring case, become fixed localized strings.
	 * Empty names, Starred in Android, names containing system, favorite, FREQUENT, VIP or one
	 * fixed literal become empty. Any other name is returned unchanged.
	 */
	public static String localizeGroupName(String name) {
		if (TextUtils.isEmpty(name)) {
			name = "";
		}else if (name.equalsIgnoreCase("Friends")) {
			name = "\u670b\u53cb";
		}else if (name.equalsIgnoreCase("Family")) {
			name = "\u5bb6\u5ead";
		}else if (name.equalsIgnoreCase("Contacts")) {
			name = "\u8054\u7cfb\u4eba";
		}else if (name.equalsIgnoreCase("Coworkers")) {
			name = "\u540c\u4e8b";
		}else if (name.equalsIgnoreCase("Starred in Android")) {
			name = "";
		}else if(name.toLowerCase().contains("system")){
			name = "";
		}else if(name.toLowerCase().contains("favorite")){
			name = "";
		}else if(name.contains("\u9ed1\u540d\u5355")){
			name = "";
		}else if(name.toUpperCase().contains("FREQUENT")){
			name = "";
		}else if(name.toUpperCase().contains("VIP")){
			name = "";
		}else if(name.length() == 0){
			name = "";
		}
		return name;
	}

}
