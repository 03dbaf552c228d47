/*
 * Tests the Produit, Vente and Requetes screens as a user would, through the database reached by
 * Connectage. Each test starts with empty vente and article tables, then seeds rows with raw SQL.
 * It fills a window's fields and presses its buttons through cliquer, which answers the option
 * dialogs from another thread and returns their messages. A screen that rebuilds itself after an
 * action is found again with fenetre, and its table is flattened by contenu into a single string
 * to compare. Every frame is disposed after each test.
 */
package clp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

//Tests des trois écrans, pilotés comme par un utilisateur, sur la base chcode_appli
public class EcransTest {
	/**
	 * Option values passed to JOptionPane.setValue to answer a dialog.
	 */
	static final int OK = JOptionPane.OK_OPTION, ANNULER = JOptionPane.CANCEL_OPTION;

	@Before
	public void vider() throws SQLException {
		// vente is emptied before article because sales refer to article codes; produitSupprime
		// shows that an article with sales cannot be deleted.
		sql("delete from vente");
		sql("delete from article");
	}

	@After
	public void fermer() {
		// Disposing all frames keeps one test's windows out of fenetre's search in the next test.
		for (Frame f : Frame.getFrames()) {
			f.dispose();
		}
	}

	static void sql(String requete) throws SQLException {
		new Connectage().laconnexion().createStatement().executeUpdate(requete);
	}

	static String valeur(String requete) throws SQLException {
		// Reads only the first column of the first row, so it suits single-value queries such as
		// count(*).
		ResultSet rs = new Connectage().laconnexion().createStatement().executeQuery(requete);
		rs.next();
		return rs.getString(1);
	}

	//Clique le bouton et répond aux boîtes de dialogue qu'il ouvre ; rend leurs messages
	static List<String> cliquer(JButton b, int... reponses) throws Exception {
		// doClick runs on its own thread because a modal dialog blocks its caller until answered,
		// while this thread must go on to find and answer it.
		Thread clic = new Thread(b::doClick);
		clic.start();
		List<String> messages = new ArrayList<>();
		for (int reponse : reponses) {
			JOptionPane op = null;
			// Polls every 50 ms for up to 10 s for a showing JDialog and takes its content pane's
			// first component as the option pane; if none shows, op stays null and the next line
			// throws.
			for (long fin = System.currentTimeMillis() + 10000; op == null && System.currentTimeMillis() < fin; Thread.sleep(50)) {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing()) {
						op = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
					}
				}
			}
			messages.add(op.getMessage().toString());
			JOptionPane repondu = op;
			// Each answer goes to the next dialog in turn, so the number of answers must match the
			// number of dialogs the click opens.
			SwingUtilities.invokeAndWait(() -> repondu.setValue(reponse));
		}
		// If the click thread is still alive after 10 s, a dialog was left waiting and the test
		// fails.
		clic.join(10000);
		assertFalse("boîte de dialogue sans réponse", clic.isAlive());
		return messages;
	}

	//La fenêtre affichée de cette classe
	static <T extends Frame> T fenetre(Class<T> classe) {
		T trouvee = null;
		for (Frame f : Frame.getFrames()) {
			if (classe.isInstance(f) && f.isShowing()) {
				// A second showing window of the class fails here, because trouvee is already set;
				// with none showing, the result is null.
				assertEquals("une seule fenêtre affichée", null, trouvee);
				trouvee = classe.cast(f);
			}
		}
		return trouvee;
	}

	static String contenu(JTable t) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < t.getRowCount(); i++) {
			for (int j = 0; j < t.getColumnCount(); j++) {
				// Cells are joined by spaces and rows by " | ", e.g. rows
				// (A,1.50,0.50),(B,2.50,0.80) give "A 1.50 0.50 | B 2.50 0.80".
				s.append(j == 0 ? (i == 0 ? "" : " | ") : " ").append(t.getValueAt(i, j));
			}
		}
		return s.toString();
	}

	@Test
	public void produitListeEtAjoute() throws Exception {
		sql("insert into article values('A',1.50,0.50)");
		Produit prd = new Produit();
		prd.setVisible(true);
		assertEquals("A 1.50 0.50", contenu(prd.tb1));

		prd.tfcode.setText("B");
		prd.tfprix.setText("2.5");
		prd.tfbenef.setText("0.8");
		assertEquals(List.of("Insertion réussie!"), cliquer(prd.bajt, OK));
		// A successful insert disposes this window and shows a new Produit, which is looked up
		// next.
		assertFalse(prd.isDisplayable());
		prd = fenetre(Produit.class);
		assertEquals("A 1.50 0.50 | B 2.50 0.80", contenu(prd.tb1));

		prd.tfcode.setText("C");
		prd.tfprix.setText("abc");
		prd.tfbenef.setText("1");
		// The price "abc" makes the insert fail, so the count stays at 2.
		assertEquals(List.of("Impossible d'ajouter!"), cliquer(prd.bajt, OK));
		assertEquals("2", valeur("select count(*) from article"));
	}

	@Test
	public void produitSupprime() throws Exception {
		sql("insert into article values('A',1.50,0.50),('B',2,1)");
		sql("insert into vente(code_article,quantite,date_vente) values('A',1,now())");
		Produit prd = new Produit();
		prd.setVisible(true);

		prd.tfcode.setText("B");
		assertEquals(List.of("Voulez vous supprimer?"), cliquer(prd.bsup, ANNULER));
		prd = fenetre(Produit.class);
		assertEquals("A 1.50 0.50 | B 2.00 1.00", contenu(prd.tb1));

		prd.tfcode.setText("B");
		assertEquals(List.of("Voulez vous supprimer?", "Suppréssion éffectuée!"), cliquer(prd.bsup, OK, OK));
		prd = fenetre(Produit.class);
		assertEquals("A 1.50 0.50", contenu(prd.tb1));

		//Un article qui a des ventes reste
		prd.tfcode.setText("A");
		assertEquals(List.of("Voulez vous supprimer?", "Impossible de supprimer!"), cliquer(prd.bsup, OK, OK));
		assertEquals("A 1.50 0.50", contenu(fenetre(Produit.class).tb1));
	}

	@Test
	public void venteAjouteEtSupprime() throws Exception {
		//Sans article, la liste est vide et l'ajout est refusé
		Vente vte = new Vente();
		vte.setVisible(true);
		// With no articles the code list is empty, so adding a sale is refused.
		assertEquals(List.of("Impossible d'ajouter!"), cliquer(vte.bajt, OK));
		fenetre(Vente.class).dispose();

		sql("insert into article values('A',1,0.5),('B',2,1)");
		vte = new Vente();
		vte.setVisible(true);
		assertEquals(2, vte.combocode.getItemCount());
		assertEquals("A", vte.combocode.getItemAt(0));
		assertEquals("B", vte.combocode.getItemAt(1));

		vte.combocode.setSelectedItem("B");
		vte.tfqte.setText("4");
		assertEquals(List.of("Insertion réussie!"), cliquer(vte.bajt, OK));
		vte = fenetre(Vente.class);
		assertEquals(1, vte.tb1.getRowCount());
		String id = vte.tb1.getValueAt(0, 0).toString();
		assertEquals("B", vte.tb1.getValueAt(0, 1));
		assertEquals("4", vte.tb1.getValueAt(0, 2));
		// The date column starts with today's ISO date.
		assertTrue(vte.tb1.getValueAt(0, 3).toString().startsWith(LocalDate.now().toString()));

		vte.tfqte.setText("");
		assertEquals(List.of("Impossible d'ajouter!"), cliquer(vte.bajt, OK));
		assertEquals("1", valeur("select count(*) from vente"));

		vte = fenetre(Vente.class);
		vte.tfid.setText(id);
		assertEquals(List.of("Voulez vous supprimer?", "Suppréssion éffectuée!"), cliquer(vte.bsup, OK, OK));
		assertEquals(0, fenetre(Vente.class).tb1.getRowCount());
	}

	@Test
	public void requetesClasseParPeriode() throws Exception {
		sql("insert into article values('A',3,1),('B',2,0.5)");
		sql("insert into vente(code_article,quantite,date_vente) values('A',2,now()),('B',10,now()),"
				+ "('A',3,now()-interval 1 day),('B',1,now()-interval 5 day),('A',4,now()-interval 20 day),"
				+ "('B',100,now()-interval 40 day)");
		Requetes rq = new Requetes();
		// Amount per article is quantity times its third column, largest first. Today: B
		// 10×0.5=5.00, A 2×1=2.00, total 7.00. tb2 holds yesterday's A 3. tb3 includes the sale
		// from 5 days ago but not the one from 20 days ago: B 11 gives 5.50, A 5 gives 5.00. tb4
		// includes 20 days ago but not 40: A 9 gives 9.00.
		assertEquals("B 10 5.00 | A 2 2.00", contenu(rq.tb1));
		assertEquals("7.00 €", rq.lbt2.getText());
		assertEquals("A 3 3.00", contenu(rq.tb2));
		assertEquals("3.00 €", rq.lbt2b.getText());
		assertEquals("B 11 5.50 | A 5 5.00", contenu(rq.tb3));
		assertEquals("10.50 €", rq.lbt2c.getText());
		assertEquals("A 9 9.00 | B 11 5.50", contenu(rq.tb4));
		assertEquals("14.50 €", rq.lbt2d.getText());
	}

	@Test
	public void navigation() throws Exception {
		Produit prd = new Produit();
		prd.setVisible(true);
		// With no answers, cliquer only clicks and waits for the click to finish; each navigation
		// button disposes the current window and shows the target one.
		cliquer(prd.bvente);
		Vente vte = fenetre(Vente.class);
		assertFalse(prd.isDisplayable());
		cliquer(vte.brequetes);
		Requetes rq = fenetre(Requetes.class);
		assertFalse(vte.isDisplayable());
		cliquer(rq.bproduit);
		prd = fenetre(Produit.class);
		assertFalse(rq.isDisplayable());
		cliquer(prd.brequetes);
		rq = fenetre(Requetes.class);
		cliquer(rq.bvente);
		vte = fenetre(Vente.class);
		cliquer(vte.bproduit);
		assertTrue(fenetre(Produit.class).isShowing());
		assertFalse(vte.isDisplayable());
	}
}
