/*
 * Finds by reflection the methods of an object that can be called by name. These are public, take
 * no arguments, return void or a subtype of a given class, and are declared between the object's
 * class and a root class. The one-argument form fixes these to PirkaWindow and PirkaRespons.
 */
package jp.quaverex.pirka.core.analyzer.cls;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import jp.quaverex.pirka.core.res.PirkaRespons;
import jp.quaverex.pirka.core.win.PirkaWindow;

/**
 * 
 * クラス情報解析クラス
 * 
 */
public class ClassAnalyzer implements Serializable {

	/**
	 * シリアルUID.
	 */
	private static final long serialVersionUID = -231081597705252549L;

	/**
	 * 
	 * コンストラクタ
	 */
	public ClassAnalyzer() {
		super();
	}

	/**
	 * 
	 * JavaScriptからアクセス可能なメソッド一覧を返します。
	 * 
	 * @param object
	 *            対象オブジェクト
	 * @return アクセス可能なメソッド一覧
	 */
	public static Map<String, Method> getMethodMap(Object object) {
		return getMethodMap(object, PirkaWindow.class, PirkaRespons.class);
	}

	/**
	 * 
	 * JavaScriptからアクセス可能なメソッド一覧を返します。
	 * 
	 * @param object
	 *            対象オブジェクト
	 * @param rootClass
	 *            ルートクラス
	 * @param returnClass
	 *            戻り値のクラス
	 * @return アクセス可能なメソッド一覧
	 */
	public static Map<String, Method> getMethodMap(Object object,
			Class rootClass, Class returnClass) {
		Class classObject;
		Map<String, Method> map;
		Class baseClass;

		Method methods[];
		map = new HashMap<String, Method>();
		// A null or non-matching object gets an empty map, never null. For a class rootClass, this
		// check also makes the walk below reach it.
		if (!rootClass.isInstance(object)) {
			return map;
		}
		classObject = object.getClass();

		// Stops before rootClass, so methods declared in rootClass or above are never collected.
		for (baseClass = classObject; !baseClass.equals(rootClass); baseClass = baseClass
				.getSuperclass()) {
			methods = baseClass.getDeclaredMethods();
			int methodCount = methods.length;
			for (int i = 0; i < methodCount; i++) {
				Method method = methods[i];
				// Subclasses are scanned first, so when a name repeats up the hierarchy the
				// most-derived declaration is kept.
				if (method.getParameterTypes().length == 0
						&& Modifier.isPublic(method.getModifiers())
						&& (method.getReturnType() == Void.TYPE || returnClass
								.isAssignableFrom(method.getReturnType()))
						&& !map.containsKey(method.getName())) {
					map.put(method.getName(), method);
				}
			}
		}
		return map;
	}
}
