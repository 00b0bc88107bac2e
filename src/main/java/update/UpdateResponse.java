/*
 * Response wrapper: the checker treats code 0 with data as success.
 */
package update;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class UpdateResponse {

    public int code;

    public String message;

    public UpdateInfo data;

}
