/*
 * Shows a fixed, hard-coded list of apps in a RecyclerView. onCreate fills the apps list, finds
 * the view, sets a layout manager and hands the list to AppsAdapter, which renders each AppInfo.
 * The list is complete before the adapter is attached and is not changed afterwards in this code.
 * A long toast is shown once the list is set up.
 */
package br.com.obroria.timefly.OutrosApps;

import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import applist.AppInfo;
import applist.AppsAdapter;

import br.com.obroria.timefly.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import util.DateCalculator;

public class AppsActivity extends AppCompatActivity {
    /**
     * Filled only in onCreate, before the adapter is created, and shared with AppsAdapter.
     */
    public ArrayList<AppInfo> apps = new ArrayList<>();
    /**
     * Built with this activity in onCreate; here its context field is used only for the toast.
     */
    public DateCalculator dataHelper;
    public RecyclerView appsList;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps);

        // Must be created before the toast line, which reads dataHelper.context.
        dataHelper = new DateCalculator(this);

        // Each AppInfo takes a name, a subtitle, a description, a drawable resource and a store
        // address string, in that order; list order here is the order given to the adapter.
        apps.add(new AppInfo("MaxPlay", "Reprodutor de música", "Suporta todos os formatos de música e áudio, incluindo MP3, MIDI, WAV, FLAC, AAC, APE, etc. E os reproduz em alta qualidade.", R.drawable.maxplay_app, "https://play.google.com/store/apps/details?id=br.com.obroria.musicas"));
        apps.add(new AppInfo("TimeFly", "Viagens no tempo", "Criar viagens no tempo para uma determinada data mostrando conteúdos nostálgicos exatos daquele momento, ainda mais informando a idade que você tinha naquele dia.", R.drawable.timefly_app, "https://play.google.com/store/apps/details?id=br.com.obroria.timefly"));
        apps.add(new AppInfo("Sorteador", "Sorteios de: Nomes, Números, Fotos da galeria, Rifas e Decisões", "E uma ferramenta para você que deseja realizar diversos tipos de sorteios tudo disponível em um só aplicativo.", R.drawable.sorteador_app, "https://play.google.com/store/apps/details?id=br.com.obroria.sortear"));
        apps.add(new AppInfo("Enigma", "Criptografar mensagens e etc...", "E focado em conteúdos diversos e únicos como: Aplicativos modificados, criptografia de mensagens e imagens, esteganografia e etc...", R.drawable.enigma_app, "https://play.google.com/store/apps/details?id=br.com.obroria.enigma"));
        apps.add(new AppInfo("Sorteador PRO", "Sorteios de: Nomes, Números, Fotos da galeria, Rifas e Decisões", "Essa e a versão profissional do aplicativo ''Sorteador'' com conteúdos a + na tela de sorteio de nomes e sem anúncios.", R.drawable.sorteadorpro_app, "https://play.google.com/store/apps/details?id=br.com.obroria.sortearpro"));
        apps.add(new AppInfo("Enigma PRO", "Criptografar mensagens e etc...", "Essa e a versão profissional do aplicativo ''Enigma'' com conteúdos a + na tela do Laboratório e sem anúncios.", R.drawable.enigmapro_app, "https://play.google.com/store/apps/details?id=br.com.obroria.enigmapro"));
        apps.add(new AppInfo("Testa porta", "Testador de porta", "Esta ferramenta é útil para descobrir se a sua porta está configurado corretamente ou se os seus aplicativos de servidor está sendo bloqueado por um firewall para que seja facilitado o diagnóstico de alguma falha na conexão externa dos seus aplicativos, sites, jogos, etc...", R.drawable.testaporta_app, "https://play.google.com/store/apps/details?id=br.com.obroria.testaporta"));
        apps.add(new AppInfo("Teste SMTP", "Teste sua conexão com qualquer servidor SMTP", "E uma ferramenta para consultar a \"conversa\" SMTP exata para ajudá-lo a solucionar problemas de envio de e-mail em seu software/aplicativo.\n", R.drawable.smtp_app, "https://play.google.com/store/apps/details?id=br.com.obroria.testesmtp"));
        apps.add(new AppInfo("IMC Peso Ideal", "Calcular e informar o Índice de Massa Corporal/Corpórea(IMC)", "Calcular e informar o IMC de uma pessoa e assim ter uma noção se este se encontra em seu peso ideal com relação à sua altura.", R.drawable.imc_app, "https://play.google.com/store/apps/details?id=imc.exemplo.aplicativo.br.imc"));
        apps.add(new AppInfo("Dona Lumi Kids", "Agendamentos de cultos e conteúdos diversos", "Minha mãe e cantora infantil, então na época da faculdade resolvi criar esse aplicativo para ela em forma de ajudar no trabalho dela!", R.drawable.francykids_app, "https://play.google.com/store/apps/details?id=com.example.donalumikids"));

        // Requires the activity_apps layout set above; findViewById returns null before
        // setContentView.
        appsList = findViewById(R.id.rvListaApps);
        appsList.setLayoutManager(new LinearLayoutManager(LinearLayoutManager.VERTICAL));
        // Fixed size fits here because the ten entries are all added before the adapter is set and
        // none are added later.
        appsList.setHasFixedSize(true);
        // The adapter receives the same ArrayList instance, so later changes to apps would appear
        // only after the adapter is notified.
        appsList.setAdapter(new AppsAdapter(this, apps));
        Toast.makeText(dataHelper.context, "Meus outros aplicativos...", Toast.LENGTH_LONG).show();
    }
}
