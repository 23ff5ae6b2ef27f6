package com.fenlalin.util;

/**
 * 作者与版权信息常量。
 *
 * <p>凡需展示作者信息，一律读取这里，不在界面代码中散写作者字符串。</p>
 */
public final class AuthorInfo {

    /** 作者署名。 */
    public static final String AUTHOR_NAME = "SampleAuthor";

    /** 作者主页。 */
    public static final String AUTHOR_URL = "https://author.example";

    /** 版权起始年。 */
    public static final String COPYRIGHT_YEAR = "2026";

    /** 界面显示用的本地化键。 */
    public static final String SCREEN_CREDIT_KEY = "gui.devil_bone_gambler.author";

    /** 版权行，由 {@link #AUTHOR_NAME} 等拼出。 */
    public static final String SOURCE_HEADER =
            "Devil Bone Gambler - Copyright (c) " + COPYRIGHT_YEAR + " " + AUTHOR_NAME;

    /**
     * Constants only; the private constructor stops instantiation, since every member is static
     * and read directly.
     */
    private AuthorInfo() {}
}
