// Stand-in for the outside library com.tormeria.hkdhisfront (HIS front API jar): only the members this project calls.
package com.tormeria.hkdhisfront.api;

/**
 * HIS front payment API that the project's PaymentClient extends; no method of it is called in
 * this project, so it declares none.
 */
public interface PaymentApi {
}
