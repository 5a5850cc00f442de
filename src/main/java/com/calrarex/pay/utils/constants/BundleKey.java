/*
 * Holds string key names as constants, grouped by area: scene, gift, URL and parameters, H5 tips,
 * manual and forced refresh flags, fullscreen image viewing, game details and package name. Every
 * value in the class is distinct, so no two constants collide when used in the same key space.
 */
package com.calrarex.pay.utils.constants;

/**
 * Only public static final String constants are declared. Because they are compile-time constants,
 * code using them gets the string inlined, so a value changed here takes effect elsewhere only
 * when that code is rebuilt.
 */
public class BundleKey {

    /** 场景ID KEY */
    public static final String SCENE_ID_KEY = "key_scene_id";

    /**礼品内容*/
    public static final String GIFT_CONTENT_KEY = "key_gift_content";
    /**礼品是否可以领取*/
    public static final String GIFT_CLICKABLE_KEY = "key_gift_clickable";
    /**礼品状态值*/
    public static final String GIFT_STATE_KEY = "key_gift_state";
    /**礼品位置*/
    public static final String GIFT_POSITION_KEY = "key_gift_position";

    /** URL KEY */
    public static final String URL_KEY = "key_url";
    /** 业务id KEY */
    public static final String BIZ_ID_KEY = "key_bizId";
    /** NAME KEY */
    public static final String NAME_KEY = "key_name";

    /** URL_PARAMS KEY */
    public static final String URL_PARAMS_KEY = "key_url_params";

    /** H5页面提示 KEY */
    public static final String TIPS_CARE_BY_H5_KEY = "tips_care_by_h5";

    /** 是否手动的key */
    public static final String MANUAL_KEY = "key_manual";
    /** 是否是强制刷新的key */
    public static final String FORCE_REFRESH_KEY = "key_force_refresh";

    /** 大图业务id */
    public static final String FULLSCREEN_BIZ_ID_KEY = "key_fullscreen_bizId";

    /** 大图列表KEY */
    public static final String FULLSCREEN_IMAGE_LIST_KEY = "key_fullscreen_image_list";

    /** 大图列表选中的KEY */
    public static final String FULLSCREEN_SELECTED_IMAGE_INDEX_KEY = "key_fullscreen_selected_image_index";

    /** 游戏基本信息 */
    public static final String GAME_KEY = "game";
    /** 游戏基本信息 */
    public static final String SHOW_GAME_KEY = "show_game";

    /** 游戏ID */
    public static final String GAME_ID_KEY = "gameId";

    /** 游戏信息 */
    public static final String GAME_INFO_KEY = "gameInfo";

    /** 游戏名称 */
    public static final String GAME_NAME_KEY = "gameName";

    /** 游戏ICON */
    public static final String GAME_ICON_URL_KEY = "game_icon_url";

    /** 游戏版本 */
    public static final String GAME_VERSION_KEY = "gameVersion";

    /** 游戏评论偏好评分KEY */
    public static final String GAME_COMMENT_PREFER_SCORE_KEY = "game_comment_prefer_score";

    /** 包名 */
    public static final String PKG_NAME_KEY = "pkgName";

    /**
     * Like the game keys, this value and CONTENT_KEY carry no key_ prefix, so writer and reader
     * must use the exact string.
     */
    public static final String ROTATE_KEY = "rotate";

    public static final String CONTENT_KEY = "content";
}
