/*
 * Callback contract for CommonHttpRequest: it receives one RequestData per request, called on the
 * request thread.
 */
package loyal.pet2.ane;

public interface IRequestListenr {
    public void RequestCallback(RequestData entity);
}
