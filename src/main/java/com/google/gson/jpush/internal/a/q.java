/*
 * Builds reflective adapters for object types by collecting the fields to bind from the class and
 * each of its superclasses. The factory method a(gson, type) gets a constructor object from a_4
 * for the type and the name-to-field map from the private walk, then wraps both in an s. For each
 * field, the two exclusion checks on c decide whether it is written and read, and b_3 or
 * annotation c supplies its names. A name claimed by two fields stops the build with an
 * IllegalArgumentException.
 */
package com.google.gson.jpush.internal.a;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class q implements com.google.gson.jpush.am {
    final com.google.gson.jpush.internal.f a_4;
    private final com.google.gson.jpush.j b_3;
    private final com.google.gson.jpush.internal.s c;
    /**
     * Text placed between the declared type and the clashing entry's g in the duplicate-name
     * message.
     */
    private static final String z;

    // XOR-decodes the message text with a five-value key
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        if (length <= 1 || length > index) {
            do {
                int position = index;
                char[] buffer = chars;
                while (true) {
                    char ch = buffer[index];
                    int key;
                    switch (position % 5) {
                        case 0:
                            key = 56;
                            break;
                        case 1:
                            key = 125;
                            break;
                        case 2:
                            key = 111;
                            break;
                        case 3:
                            key = 51;
                            break;
                        default:
                            key = 25;
                            break;
                    }
                    buffer[index] = (char) (key ^ ch);
                    index = position + 1;
                    if (length != 0) {
                        break;
                    }
                    buffer = chars;
                    position = index;
                    index = length;
                }
            } while (length > index);
        }
        z = new String(chars).intern();
    }

    /**
     * The three collaborators are stored unchanged and q holds no other instance state, so one
     * instance can serve any number of types.
     */
    public q(com.google.gson.jpush.internal.f constructorConstructor,
             com.google.gson.jpush.j fieldNamingPolicy, com.google.gson.jpush.internal.s excluder) {
        this.a_4 = constructorConstructor;
        this.b_3 = fieldNamingPolicy;
        this.c = excluder;
    }

    // Adapter for a bound field: the annotation's adapter if one is given, otherwise the context's
    static com.google.gson.jpush.al access$6600(q factory, com.google.gson.jpush.k context, Field field,
                                               com.google.gson.jpush.a.a fieldType) {
        com.google.gson.jpush.annotations.b annotation = field.getAnnotation(com.google.gson.jpush.annotations.b.class);
        com.google.gson.jpush.al adapter;
        if (annotation != null) {
            // If g.a yields null even though the annotation is present, control falls through to
            // the context lookup instead of returning null.
            adapter = g.a(factory.a_4, context, fieldType, annotation);
            if (adapter != null) {
                return adapter;
            }
        }
        adapter = context.a(fieldType);
        return adapter;
    }

    /**
     * Without annotation c the field gets the single name b_3 gives it; with the annotation it
     * gets annotation.a() first and then each entry of annotation.b() in order. The map walk lets
     * only the first name serialize.
     */
    private List<String> a(Field f) {
        com.google.gson.jpush.j fieldNamingPolicy = this.b_3;

        com.google.gson.jpush.annotations.c annotation = f.getAnnotation(com.google.gson.jpush.annotations.c.class);
        List<String> fieldNames = new LinkedList<String>();
        if (annotation == null) {
            fieldNames.add(fieldNamingPolicy.a(f));
        } else {
            fieldNames.add(annotation.a());
            for (String alternate : annotation.b()) {
                fieldNames.add(alternate);
            }
        }
        return fieldNames;
    }


    /**
     * Walks from raw up to but not including Object and keys the map by bound name in insertion
     * order, so subclass fields come before inherited ones. Interfaces return an empty map at
     * once.
     */
    private Map<String,t> a(com.google.gson.jpush.k context, com.google.gson.jpush.a.a<?> type, Class<?> raw) {
        Map<String, t> result = new LinkedHashMap<String, t>();
        if (raw.isInterface()) {
            return result;
        }

        Type declaredType = type.b();
        while (raw != Object.class) {
            Field[] fields = raw.getDeclaredFields();
            for (Field field : fields) {
                // A field excluded in both directions is skipped entirely and never made
                // accessible.
                boolean serialize = a(field, true);
                boolean deserialize = a(field, false);
                if (!serialize && !deserialize) {
                    continue;
                }
                field.setAccessible(true);
                // The generic type is resolved against the type currently being walked: for class
                // B extends A<String>, a field declared as T in A is bound as String once the walk
                // reaches A.
                Type fieldType = com.google.gson.jpush.internal.b.a(type.b(), raw, field.getGenericType());
                List<String> fieldNames = a(field);
                t previous = null;
                for (int i = 0, size = fieldNames.size(); i < size; ++i) {
                    String name = fieldNames.get(i);
                    // Only the first name serializes and the alternates only deserialize, so a
                    // field named ["id", "uid"] writes "id" but reads either.
                    if (i != 0) {
                        serialize = false;
                    }
                    com.google.gson.jpush.a.a fT = com.google.gson.jpush.a.a.a(fieldType);
                    boolean isPrimitive = com.google.gson.jpush.internal.af.a(fT.a());
                    t boundField = new r(this, name, serialize, deserialize, context, field, fT, isPrimitive);
                    // put returns the entry already stored under this name; only the first clash
                    // for this field is kept for the error.
                    t replaced = result.put(name, boundField);
                    if (previous == null) {
                        previous = replaced;
                    }
                }
                // Any clash, whether with an earlier field of the same class or with one from a
                // subclass walked before, fails the whole build.
                if (previous != null) {
                    throw new IllegalArgumentException(declaredType + z
                            + previous.g);
                }
            }
            // Moves one level up: the generic superclass is resolved against the current type,
            // then raw becomes its raw class, and the loop ends when that is Object.
            type = com.google.gson.jpush.a.a.a(com.google.gson.jpush.internal.b.a(type.b(), raw, raw.getGenericSuperclass()));
            raw = type.a();
        }
        return result;
    }

    private boolean a(Field f, boolean serialize) {
        com.google.gson.jpush.internal.s excluder = this.c;
        // True only when c rejects neither the field's declared type nor the field itself for this
        // direction.
        return !excluder.a(f.getType(), serialize) && !excluder.a(f, serialize);
    }

    @Override
    public final <T> com.google.gson.jpush.al<T> a(com.google.gson.jpush.k gson, com.google.gson.jpush.a.a<T> type) {
        Class<? super T> raw = type.a();

        // Primitive classes are not assignable to Object, so for int.class and similar types this
        // factory returns null.
        if (!Object.class.isAssignableFrom(raw)) {
            return null;
        }

        com.google.gson.jpush.internal.ae constructor = a_4.a(type);
        s<T> adapter = new s<T>(constructor, a(gson, type, raw), (byte) 0);
        return adapter;
    }

}
