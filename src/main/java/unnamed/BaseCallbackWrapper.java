/*
 * Declares an abstract base joining WrapperBase behavior to the WrapperContract interface.
 */
package unnamed;

public abstract class BaseCallbackWrapper extends WrapperBase implements WrapperContract {}
