/*
 * Stand-in for the obfuscated JSON library's field-name annotation (Gson under another name,
 * outside code): a() is the JSON name of the field, read by com.a.a.f.
 */
package com.a.a.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface c {
    String a();
}
