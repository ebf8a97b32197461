// Stand-in for the MantisConnect client library, which no registry serves: the signed-in user's data, as mc_login answers it.
package biz.futureware.mantisconnect;

import java.io.Serializable;

public class UserData implements Serializable {

	private AccountData account_data;

	public AccountData getAccount_data() {
		return account_data;
	}

	public void setAccount_data(AccountData account_data) {
		this.account_data = account_data;
	}
}
