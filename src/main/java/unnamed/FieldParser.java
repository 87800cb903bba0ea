/*
 * Supplies the field-specific parts of ClassMemberParser: the access-flag formatter, attribute
 * context 1, the kind name "field", and a factory that builds each StdField and records it in a
 * fixed-size list.
 */
package unnamed;

import com.android.dx.cf.direct.AttributeFactory;
import com.android.dx.cf.direct.DirectClassFile;
import com.android.dx.cf.iface.AttributeList;
import com.android.dx.cf.iface.Member;
import com.android.dx.cf.iface.StdField;
import com.android.dx.cf.iface.StdFieldList;
import com.android.dx.rop.code.AccessFlags;
import com.android.dx.rop.cst.CstNat;
import com.android.dx.rop.cst.CstType;

public final class FieldParser extends ClassMemberParser {
    public final StdFieldList fields;

    public FieldParser(DirectClassFile cf, CstType definer, int fieldOffset, AttributeFactory attributeFactory) {
        super(cf, definer, fieldOffset, attributeFactory);
        // Sized from getCount() after the superclass constructor has run, so every index passed to
        // createMember must be below that count.
        this.fields = new StdFieldList(getCount());
    }

    @Override
    public String accessFlagsString(int cls) {
        return AccessFlags.fieldString(cls);
    }

    @Override
    public int attributeContext() {
        return 1;
    }

    @Override
    public String kindName() {
        return "field";
    }

    @Override
    public Member createMember(int index, int accessFlags, CstNat nat, AttributeList attributes) {
        StdField one = new StdField(definer, accessFlags, nat, attributes);
        // Stores by index rather than appending, so each member lands in the slot matching its
        // position in the class file.
        this.fields.set(index, one);
        return one;
    }
}
