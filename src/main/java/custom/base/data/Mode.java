package custom.base.data;

/**
 * 模式接口
 *
 */

public interface Mode {
    /**
     * Launch and Control vary independently; Global keeps one value of each.
     */
    enum Launch {
        RELEASE,//发布模式
        DEBUG,//调试模式
    }

    enum Control {
        ADJUST_ABLE,//内容可调
        RELEASE,//直接发布
    }
}
