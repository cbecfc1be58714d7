/*
 * Reflection-based type adapter factory: for a class assignable to Object it pairs an
 * ObjectConstructor with a name-to-field map and wraps both in an s adapter. The map is built by
 * walking the class and its superclasses. A declared field is kept when neither Excluder check
 * returns true for a direction, and is listed under its SerializedName value and alternates or
 * under the naming strategy's name. Two fields claiming one name abort with an
 * IllegalArgumentException.
 */
package com.google.gson.jpush.internal.a;

import com.google.gson.jpush.FieldNamingStrategy;
import com.google.gson.jpush.Gson;
import com.google.gson.jpush.TypeAdapter;
import com.google.gson.jpush.TypeAdapterFactory;
import com.google.gson.jpush.annotations.JsonAdapter;
import com.google.gson.jpush.annotations.SerializedName;
import com.google.gson.jpush.internal.$Gson$Types;
import com.google.gson.jpush.internal.ConstructorConstructor;
import com.google.gson.jpush.internal.Excluder;
import com.google.gson.jpush.internal.ObjectConstructor;
import com.google.gson.jpush.internal.Primitives;
import com.google.gson.jpush.reflect.TypeToken;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class q implements TypeAdapterFactory {  
   private static final String z;  
   /**
    * Package-visible because access$900 passes it on when handling a JsonAdapter annotation.
    */
   final ConstructorConstructor a;  
   private final FieldNamingStrategy b;  
   private final Excluder c;  
  
   public q(ConstructorConstructor constructorConstructor, FieldNamingStrategy namingStrategy, Excluder excluder) {  
      this.a = constructorConstructor;  
      this.b = namingStrategy;  
      this.c = excluder;  
   }  
  
   // Resolves the adapter for a field, preferring one named by its JsonAdapter annotation
   static TypeAdapter access$900(q factory, Gson gson, Field field, TypeToken fieldType) {
      JsonAdapter annotation = field.getAnnotation(JsonAdapter.class);
      TypeAdapter adapter;
      if (annotation != null) {
         // A null result here falls through to gson.a below.
         adapter = g.a(factory.a, gson, fieldType, annotation);
         if (adapter != null) {
            return adapter;
         }
      }
      adapter = gson.a(fieldType);
      return adapter;
   }

   @Override
   public final <T> TypeAdapter<T> a(Gson gson, TypeToken<T> type) {  
      Class<Object> objectClass = Object.class;
      Class<? super T> clazz = type.a();  
      s<T> adapter;
      // Primitive classes are not assignable to Object, so this factory returns null for them and
      // takes no part in their handling.
      if (!objectClass.isAssignableFrom(clazz)) {  
         adapter = null;
      } else {  
         ObjectConstructor ctor = this.a.a(type);  
         adapter = new s<>(ctor, this.a(gson, type, clazz), (byte) 0);
      }
      return adapter;
   }  
  
   /**
    * True when the field takes part in the given direction: both excluder checks, on the field's
    * type and on the field itself, must return false.
    */
   private boolean a(Field field, boolean serialize) {  
      Excluder excluder = this.c;
      return !excluder.a(field.getType(), serialize) && !excluder.a(field, serialize);  
   }  
  
   private List<String> a(Field field) {  
      FieldNamingStrategy namingStrategy = this.b;
      SerializedName annotation = field.getAnnotation(SerializedName.class);
      List<String> names = new LinkedList<>();
      // Without the annotation the field has exactly one name; with it, the primary name comes
      // first and alternates follow in declaration order.
      if (annotation == null) {
         names.add(namingStrategy.a(field));
      } else {
         names.add(annotation.a());
         String[] alternates = annotation.b();
         for (String alternate : alternates) {
            names.add(alternate);
         }
      }
      return names;
   }  
  
   private Map<String, t> a(Gson context, TypeToken<?> type, Class<?> raw) {  
      Map<String, t> boundFields = new LinkedHashMap<>();  
      if (!raw.isInterface()) {  
         Type declaredType = type.b();  
  
         // Walks from the requested class up to, but not including, Object; type moves to the
         // superclass at the end of each pass, so field types are resolved against that level.
         for (; raw != Object.class; raw = type.a()) {  
            for (Field field : raw.getDeclaredFields()) {  
               boolean serialize = this.a(field, true);  
               boolean deserialize = this.a(field, false);  
               if (serialize || deserialize) {  
                  field.setAccessible(true);  
                  Type fieldType = $Gson$Types.a(type.b(), raw, field.getGenericType());  
                  List<String> fieldNames = this.a(field);  
                  t previous = null;  
  
                  for (int i = 0; i < fieldNames.size(); ++i) {  
                     String name = fieldNames.get(i);  
                     // Only the first name serializes; alternates are read-only, so a field named
                     // a with alternate b writes a but accepts both.
                     if (i != 0) {  
                        serialize = false;  
                     }  
  
                     TypeToken fieldToken = TypeToken.a(fieldType);
                     boolean primitive = Primitives.a((Type) fieldToken.a());
                     // Map.put returns the entry it replaced, so a non-null result means another
                     // field already used this name.
                     t boundField = boundFields.put(name, new r(this, name, serialize, deserialize, context, field, fieldToken, primitive));  
                     if (previous == null) {  
                        previous = boundField;  
                     }  
                  }  
  
                  if (previous != null) {  
                     // Thrown after all of the field's names are registered; the message joins the
                     // declared type, the text in z and the clashing entry's g value.
                     throw new IllegalArgumentException(declaredType + z + previous.g);  
                  }  
               }  
            } 
  
            type = TypeToken.a($Gson$Types.a(type.b(), raw, raw.getGenericSuperclass()));  
         }  
      }  
      return boundFields;  
   }  
  
   static {  
      // Builds z once at class load by XORing each character with one of five constants chosen by
      // its index modulo 5.
      char[] chars = "".toCharArray();
      int length = chars.length;
      int now = 0;
      if (length <= 1 || length > now) {
         do {
            int keyIndex = now;
            char[] target = chars;
            while (true) {
               char value = target[now];
               int key;
               switch (keyIndex % 5) {
                  case 0:
                     key = 23;
                     break;
                  case 1:
                     key = 10;
                     break;
                  case 2:
                     key = 127;
                     break;
                  case 3:
                     key = 40;
                     break;
                  default:
                     key = 86;
                     break;
               }
               target[now] = (char) (key ^ value);
               now = keyIndex + 1;
               if (length != 0) {
                  break;
               }
               target = chars;
               keyIndex = now;
               now = length;
            }
         } while (length > now);
      }
      z = new String(chars).intern();
   }
   
}
