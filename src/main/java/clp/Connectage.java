package clp;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class Connectage {
	//Une seule connexion pour tout le programme, rouverte si elle a été fermée
	static Connection con;

	/**
	 * All callers share this one Connection, so closing it cuts off every caller until the next
	 * call reopens it.
	 */
	public Connection laconnexion() throws SQLException {
		if (con == null || con.isClosed()) {
			con = DriverManager.getConnection("jdbc:mariadb://localhost:3306/chcode_appli", "root", "");
		}
		return con;
	}
}
