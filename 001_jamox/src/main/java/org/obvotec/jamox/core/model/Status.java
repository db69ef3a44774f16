/*
 * Holds a fixed record of a condition found on an element: its id, name, type label, level,
 * description and resource. Statuses come from the static create methods, built either from raw
 * values or from an element. When built from an element, the type label depends on the element's
 * kind and the resource is the element class's string form. Level pairs each severity with an int
 * priority from 1000 to 4000.
 */
package org.obvotec.jamox.core.model;

import org.obvotec.jamox.blockdiagram.BlockLink;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.blockdiagram.Port;
import org.obvotec.jamox.core.model.block.AbstractBlockModel;
import org.obvotec.jamox.core.model.resources.CoreElementLabelProvider;
import org.obvotec.jamox.model.Element;

/**
 * ステータスクラス
 */
public class Status {

    /**
     * ステータスレベル
     */
    public static enum Level {

        /**
         * 優先度値は1000。
         */
        NORMAL(1000),

        /**
         * 優先度値は2000。
         */
        INFORMATION(2000),

        /**
         * 優先度値は3000。
         */
        WARNING(3000),

        /**
         * 優先度値は4000。
         */
        ERROR(4000);

        /**
         * The priority returned by intValue grows with each constant in declared order, from
         * NORMAL to ERROR.
         */
        int value;

        private Level(int value) {
            this.value = value;
        }

        /**
         * @return 定数の優先度値を返します。
         */
        public int intValue() {
            return this.value;
        }
    }


    private int id; // ID
    private String name; // 名前
    private String type; // 形式
    private Level level; // ステータスレベル
    private String description; // 詳細
    private String resource; // リソース

    /**
     * コンストラクタ
     * @param id ID
     * @param name 名前
     * @param type 形式
     * @param level 種別
     * @param description 詳細
     * @param resource リソース
     */
    private Status(final int id, final String name, final String type, final Level level, final String description,
            final String resource) {

        this.id = id;
        this.name = name;
        this.type = type;
        this.level = level;
        this.description = description;
        this.resource = resource;
    }

    /**
     * エレメントからステータスを生成します。
     * @param targetElement エレメント
     * @param level レベル
     * @param description 説明
     * @return ステータス
     */
    public static Status create(final Element targetElement, final Level level, final String description) {

        // The resource is Class.toString(), so it reads as the word class followed by the fully
        // qualified class name.
        return new Status(targetElement.getId(), targetElement.getName(), getTypeName(targetElement), level, description, targetElement.getClass().toString());
    }

    /**
     * ステータスを生成します。
     * @param id ID
     * @param name 名前
     * @param type 形式
     * @param level 種別
     * @param description 詳細
     * @param resource リソース
     * @return ステータス
     */
    public static Status create(int id, String name, String type, Level level, String description, String resource) {

        return new Status(id, name, type, level, description, resource);
    }

    /**
     * @return IDを返します。
     */
    public int getId() {

        return this.id;
    }

    /**
     * @return 名前を返します。
     */
    public String getName() {

        return this.name;
    }

    /**
     * @return 形式を取得します。
     */
    public String getType() {

        return this.type;
    }

    /**
     * @return 優先度を返します。
     */
    public Level getLevel() {

        return this.level;
    }

    /**
     * @return 説明を取得します。
     */
    public String getDescription() {

        return this.description;
    }

    /**
     * @return リソースを返します。
     */
    public String getResource() {

        return this.resource;
    }

    /**
     * The label is chosen by checking the element's kind in order. A port gives its parent block's
     * type label followed by two message strings. A link gives a message string plus its from and
     * to port ids joined by a hyphen, so ids 3 and 7 end in 3-7. A block gives its block type's
     * string form, and any other element gives an empty string.
     */
    private static String getTypeName(final Element targetElement) {

        if (targetElement instanceof Port) {
            Port targetPort = (Port) targetElement;
            // A port must have a parent block here, because the label comes from that block and
            // not from the port.
            BlockModel targetBlock = targetPort.getParentBlock();
            String label = CoreElementLabelProvider.getLabel(targetBlock.getBlockType());
            return label + Messages.getString("Status.2") + Messages.getString("Status.0");
        } else if (targetElement instanceof BlockLink) {
            BlockLink targetLink = (BlockLink) targetElement;
            return Messages.getString("Status.1") + targetLink.getFromPort().getId() + "-" + targetLink.getToPort().getId();
        } else if (targetElement instanceof AbstractBlockModel) {
            BlockModel targetBlock = (BlockModel) targetElement;
            return targetBlock.getBlockType().toString();
        }
        return "";
    }

    /*
     * (非 Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Status)) {
            return false;
        }

        Status target = (Status) obj;
        // Equality compares type, id, level, description and resource, and name takes no part in
        // it.
        if (this.type.equals(target.type) && this.id == target.id && this.level.equals(target.level) && this.description.equals(target.description)
                && this.resource.equals(target.resource)) {
            return true;
        }
        return false;
    }

    /*
     * (非 Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int hashCode = 1;
        // Each field is folded in with a multiplier of 31 and null fields count as 0, so id 5 with
        // all other fields null gives 1030649436.
        hashCode = prime * hashCode + this.id;
        hashCode = prime * hashCode + ((this.name == null) ? 0 : this.name.hashCode());
        hashCode = prime * hashCode + ((this.type == null) ? 0 : this.type.hashCode());
        hashCode = prime * hashCode + ((this.level == null) ? 0 : this.level.hashCode());
        hashCode = prime * hashCode + ((this.description == null) ? 0 : this.description.hashCode());
        hashCode = prime * hashCode + ((this.resource == null) ? 0 : this.resource.hashCode());
        return hashCode;
    }

}
