/*
 * Validates one string value and rejects it by throwing InterfaceException.
 */
package jp.quaverex.pirka.iop.tool.core.business;

import java.io.Serializable;

/**
 * パラメータチェッカーインターフェース
 */
public interface ParameterChecker extends Serializable {

  public void check(String value) throws InterfaceException;

}
