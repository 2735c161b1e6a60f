/*
 * Maps section types to the string keys the server sends; its one constant pairs with the key
 * "zhibo".
 */
package cn.soldafen.ibrightech.lightclass.entity.entityenum;

/**
 * 章节的类型
 */
public enum ClassDataTypeEnum {
    ZHIBO_Type("zhibo");// 直播

    private final String key;

    ClassDataTypeEnum(String key) {
        this.key = key;
    }

    public String get_key() {
        return key;
    }
}
