package net.minecraft;

/**
 * Stand-in for Minecraft's SoundEvents (class_3417): the vanilla sounds the mod plays, registered in the sound registry.
 * The mod does not show which sounds these are, so each id is made from its field name.
 */
public final class class_3417 {
    private class_3417() {}

    public static final class_3414 field_14550 = register("field_14550");
    public static final class_3414 field_14558 = register("field_14558");
    public static final class_3414 field_14562 = register("field_14562");
    public static final class_3414 field_14572 = register("field_14572");
    public static final class_6880<class_3414> field_14581 = holder("field_14581");
    public static final class_3414 field_14588 = register("field_14588");
    public static final class_3414 field_14596 = register("field_14596");
    public static final class_3414 field_14599 = register("field_14599");
    public static final class_6880<class_3414> field_14606 = holder("field_14606");
    public static final class_3414 field_14628 = register("field_14628");
    public static final class_3414 field_14657 = register("field_14657");
    public static final class_3414 field_14658 = register("field_14658");
    public static final class_3414 field_14670 = register("field_14670");
    public static final class_3414 field_14671 = register("field_14671");
    public static final class_3414 field_14680 = register("field_14680");
    public static final class_6880<class_3414> field_14684 = holder("field_14684");
    public static final class_3414 field_14692 = register("field_14692");
    public static final class_3414 field_14703 = register("field_14703");
    public static final class_3414 field_14706 = register("field_14706");
    public static final class_3414 field_14722 = register("field_14722");
    public static final class_3414 field_14733 = register("field_14733");
    public static final class_3414 field_14735 = register("field_14735");
    public static final class_3414 field_14737 = register("field_14737");
    public static final class_3414 field_14742 = register("field_14742");
    public static final class_3414 field_14760 = register("field_14760");
    public static final class_6880<class_3414> field_14761 = holder("field_14761");
    public static final class_3414 field_14773 = register("field_14773");
    public static final class_3414 field_14785 = register("field_14785");
    public static final class_3414 field_14786 = register("field_14786");
    public static final class_3414 field_14789 = register("field_14789");
    public static final class_3414 field_14792 = register("field_14792");
    public static final class_6880<class_3414> field_14793 = holder("field_14793");
    public static final class_3414 field_14798 = register("field_14798");
    public static final class_3414 field_14813 = register("field_14813");
    public static final class_3414 field_14822 = register("field_14822");
    public static final class_3414 field_14833 = register("field_14833");
    public static final class_3414 field_14834 = register("field_14834");
    public static final class_3414 field_14840 = register("field_14840");
    public static final class_3414 field_14842 = register("field_14842");
    public static final class_6880<class_3414> field_14862 = holder("field_14862");
    public static final class_3414 field_14865 = register("field_14865");
    public static final class_3414 field_14867 = register("field_14867");
    public static final class_3414 field_14869 = register("field_14869");
    public static final class_3414 field_14891 = register("field_14891");
    public static final class_3414 field_14892 = register("field_14892");
    public static final class_6880<class_3414> field_14896 = holder("field_14896");
    public static final class_3414 field_14908 = register("field_14908");
    public static final class_3414 field_14928 = register("field_14928");
    public static final class_3414 field_14929 = register("field_14929");
    public static final class_3414 field_14938 = register("field_14938");
    public static final class_3414 field_14956 = register("field_14956");
    public static final class_3414 field_14957 = register("field_14957");
    public static final class_3414 field_14959 = register("field_14959");
    public static final class_3414 field_14970 = register("field_14970");
    public static final class_3414 field_14971 = register("field_14971");
    public static final class_3414 field_14974 = register("field_14974");
    public static final class_3414 field_14983 = register("field_14983");
    public static final class_6880<class_3414> field_14989 = holder("field_14989");
    public static final class_3414 field_14991 = register("field_14991");
    public static final class_3414 field_14993 = register("field_14993");
    public static final class_3414 field_14999 = register("field_14999");
    public static final class_6880<class_3414> field_15001 = holder("field_15001");
    public static final class_3414 field_15007 = register("field_15007");
    public static final class_3414 field_15013 = register("field_15013");
    public static final class_3414 field_15016 = register("field_15016");
    public static final class_3414 field_15026 = register("field_15026");
    public static final class_3414 field_15027 = register("field_15027");
    public static final class_3414 field_15045 = register("field_15045");
    public static final class_3414 field_15046 = register("field_15046");
    public static final class_3414 field_15052 = register("field_15052");
    public static final class_3414 field_15055 = register("field_15055");
    public static final class_3414 field_15058 = register("field_15058");
    public static final class_3414 field_15074 = register("field_15074");
    public static final class_3414 field_15093 = register("field_15093");
    public static final class_3414 field_15095 = register("field_15095");
    public static final class_3414 field_15122 = register("field_15122");
    public static final class_3414 field_15126 = register("field_15126");
    public static final class_3414 field_15127 = register("field_15127");
    public static final class_3414 field_15134 = register("field_15134");
    public static final class_3414 field_15136 = register("field_15136");
    public static final class_3414 field_15149 = register("field_15149");
    public static final class_6880<class_3414> field_15150 = holder("field_15150");
    public static final class_6880<class_3414> field_15152 = holder("field_15152");
    public static final class_3414 field_15161 = register("field_15161");
    public static final class_3414 field_15163 = register("field_15163");
    public static final class_3414 field_15170 = register("field_15170");
    public static final class_3414 field_15181 = register("field_15181");
    public static final class_3414 field_15193 = register("field_15193");
    public static final class_3414 field_15196 = register("field_15196");
    public static final class_3414 field_15203 = register("field_15203");
    public static final class_3414 field_15211 = register("field_15211");
    public static final class_3414 field_15213 = register("field_15213");
    public static final class_3414 field_15214 = register("field_15214");
    public static final class_3414 field_15226 = register("field_15226");
    public static final class_3414 field_15233 = register("field_15233");
    public static final class_3414 field_15238 = register("field_15238");
    public static final class_3414 field_15240 = register("field_15240");
    public static final class_3414 field_16437 = register("field_16437");
    public static final class_3414 field_16865 = register("field_16865");
    public static final class_3414 field_17481 = register("field_17481");
    public static final class_3414 field_19147 = register("field_19147");
    public static final class_3414 field_19167 = register("field_19167");
    public static final class_3414 field_19197 = register("field_19197");
    public static final class_3414 field_19344 = register("field_19344");
    public static final class_3414 field_21076 = register("field_21076");
    public static final class_3414 field_21077 = register("field_21077");
    public static final class_6880<class_3414> field_21866 = holder("field_21866");
    public static final class_6880<class_3414> field_23060 = holder("field_23060");
    public static final class_3414 field_26980 = register("field_26980");
    public static final class_3414 field_26982 = register("field_26982");
    public static final class_3414 field_28601 = register("field_28601");
    public static final class_3414 field_38062 = register("field_38062");
    public static final class_3414 field_38065 = register("field_38065");
    public static final class_3414 field_38066 = register("field_38066");
    public static final class_3414 field_38067 = register("field_38067");
    public static final class_3414 field_38075 = register("field_38075");
    public static final class_3414 field_38831 = register("field_38831");
    public static final class_3414 field_42601 = register("field_42601");

    private static class_3414 register(String name) { return holder(name).comp_349(); }

    private static class_6880<class_3414> holder(String name) {
        class_2960 id = class_2960.method_60655("minecraft", name);
        return class_2378.registerReference(class_7923.SOUND_EVENT, class_5321.method_29179(class_7924.field_41225, id), class_3414.method_47908(id));
    }
}
