/*
 * Result holder: resultCode is "sucess" or "err", and resultMas holds the response body or an
 * error message.
 */
package loyal.pet2.ane;

public class RequestData {

    public String resultCode;

    public String resultMas;
}
