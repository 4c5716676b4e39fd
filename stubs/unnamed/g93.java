// Stand-in for the crypto library's key factory provider.
package unnamed;

import java.security.Provider;

public interface g93 {
    Object getKeyFactory(String algorithm, Provider provider);
}
