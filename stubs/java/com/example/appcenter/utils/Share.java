/*
 * Stand-in for the maker's library (com.example.appcenter): what the ad server last answered.
 */
package com.example.appcenter.utils;

import com.example.appcenter.model.AdModel;
import com.example.appcenter.model.CategoryModel;
import com.example.appcenter.model.SubCatModel;

import java.util.ArrayList;

public class Share {
    public static ArrayList<AdModel> al_ad_data = new ArrayList<>();
    public static ArrayList<CategoryModel> al_app_center_data = new ArrayList<>();
    public static ArrayList<CategoryModel> al_app_center_home_data = new ArrayList<>();
    public static ArrayList<SubCatModel> more_apps_data = new ArrayList<>();
    public static ArrayList<AdModel> full_ad = new ArrayList<>();
    public static boolean APD_FLAG = false;
    public static String ntv_img = "";
    public static String ntv_inglink = "";
}
