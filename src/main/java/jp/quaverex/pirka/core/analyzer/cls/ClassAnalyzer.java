/*
 * Collects by reflection the public no-argument methods of an object that return void or a subtype
 * of a given class, keyed by method name. It walks from the object's runtime class up to, but not
 * including, the root class. An object that is not an instance of the root class yields an empty
 * map.
 */
package jp.quaverex.pirka.core.analyzer.cls;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import jp.quaverex.pirka.core.res.PirkaRespons;
import jp.quaverex.pirka.core.win.PirkaWindow;

public class ClassAnalyzer implements Serializable{
	private static final long serialVersionUID = -231081597705252549L;

	public static Map<String,Method> getMethodMap(Object object){
		return getMethodMap(object, PirkaWindow.class, PirkaRespons.class);
	}

	public static Map<String,Method> getMethodMap(Object object,Class rootClass,Class returnClass){
		Map<String,Method> map = new HashMap();
		if(! rootClass.isInstance(object)){
			return map;
		}
		
		Class classObject = object.getClass();
		for(Class baseClass = classObject; !baseClass.equals(rootClass); baseClass=baseClass.getSuperclass()){
			Method[] methods = baseClass.getDeclaredMethods();
			for(Method method:methods){
				if(method.getParameterTypes().length == 0 && Modifier.isPublic(method.getModifiers()) 
						&& (method.getReturnType()== void.class || returnClass.isAssignableFrom(method.getReturnType()))  ){
					// Only the first method found for a name is kept, so a subclass declaration
					// seen early in the walk shadows a superclass method of the same name.
					if(! map.containsKey(method.getName())){
						map.put(method.getName() , method);
					}
				}
				
			}
		}
		return map;
	}

}
