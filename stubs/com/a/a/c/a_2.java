/*
 * Stand-in for the obfuscated JSON library's type token (Gson's TypeToken under another name,
 * outside code): an anonymous subclass captures its type argument.
 */
package com.a.a.c;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class a_2<T> {
    private final Type mType;

    protected a_2() {
        mType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public final Type getType() {
        return mType;
    }
}
