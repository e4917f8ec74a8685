/*
 * Implementers inherit CODE and DATA_COMMON unqualified, since interface fields are implicitly
 * static constants.
 */
package custom.frame.ui;

/**
 * 解析json数据时使用的json键值对
 * */
public interface ConstantsCommon {

	public final String CODE = "code";
	public final String DATA_COMMON = "data";

}
