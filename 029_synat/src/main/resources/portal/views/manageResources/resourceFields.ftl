<#-- The bound fields of the resource form (AddResourceController, EditResourceController): titles, descriptions,
     keywords in their languages, affiliations, contributors by role (names, user id, e-mail, affiliations), the journal or book it is part of, date, visibility, licence, disciplines. -->
<#import "/spring.ftl" as spring>
<#macro titles>
<@spring.bind "resourceForm.titles"/><#list spring.status.errorMessages as e><p class="error">${e}</p></#list>
<#list resourceForm.titles as t>
<p><label>Title (${(t.language.name)!}) <input type="text" name="titles[${t_index}].data" value="${t.data!}"/></label><input type="hidden" name="titles[${t_index}].language.id" value="${(t.language.id)!}"/><input type="hidden" name="titles[${t_index}].language.yLanguage" value="${(t.language.yLanguage)!}"/></p>
</#list>
</#macro>
<#macro ancestors>
<#list ["journal","year","volume","number","series","book"] as a>
<p><label>${a?cap_first} <input type="text" name="ancestors[${a}]" value="${(resourceForm.ancestors[a])!}"/></label></p>
</#list>
</#macro>
<#macro details>
<#list resourceForm.descriptions as d>
<p><label>Abstract (${(d.language.name)!}) <textarea name="descriptions[${d_index}].data">${d.data!}</textarea></label><input type="hidden" name="descriptions[${d_index}].language.id" value="${(d.language.id)!}"/><input type="hidden" name="descriptions[${d_index}].language.yLanguage" value="${(d.language.yLanguage)!}"/></p>
</#list>
<#list resourceForm.keywords as k>
<p><label>Keywords (${(k.language.name)!}) <input type="text" name="keywords[${k_index}].contentString" value="${k.contentString!}"/></label><input type="hidden" name="keywords[${k_index}].language.id" value="${(k.language.id)!}"/><input type="hidden" name="keywords[${k_index}].language.yLanguage" value="${(k.language.yLanguage)!}"/></p>
</#list>
</#macro>
<#macro contributors>
<#-- the element's affiliations and an empty row for a new one (blank rows are dropped); a contributor ticks theirs -->
<#assign affs = resourceForm.affiliations><#assign affIds = []><#list affs as a><#assign affIds = affIds + [a.id!""]></#list>
<#assign newAffId = "aff1"><#list 1..(affs?size + 1) as n><#if !affIds?seq_contains("aff" + n)><#assign newAffId = "aff" + n><#break></#if></#list>
<#list affs as a>
<p>Affiliation ${a.id!}: <input type="hidden" name="affiliations[${a_index}].id" value="${a.id!}"/><label>Text <input type="text" name="affiliations[${a_index}].text" value="${a.text!}"/></label><#list ["institution","address","country"] as part><#if a[part]??><input type="hidden" name="affiliations[${a_index}].${part}" value="${a[part]}"/></#if></#list></p>
</#list>
<p>New affiliation ${newAffId}: <input type="hidden" name="affiliations[${affs?size}].id" value="${newAffId}"/><label>Text <input type="text" name="affiliations[${affs?size}].text" value=""/></label></p>
<#list ["AUTHOR","EDITOR","REVIEWER"] as role><#assign cs = (resourceForm.contributors[role])![]>
<#list cs + [{}] as c><#assign f = "contributors[" + role + "][" + c_index + "]">
<p><#if c_has_next>${role}<#else>New ${role}</#if>: <#if c.contributorId??><input type="hidden" name="${f}.contributorId" value="${c.contributorId?c}"/></#if><#if c.origApprovedId??><input type="hidden" name="${f}.origApprovedId" value="${c.origApprovedId}"/></#if>
<label>Forenames <input type="text" name="${f}.forenames" value="${c.forenames!}"/></label>
<label>Surname <input type="text" name="${f}.surname" value="${c.surname!}"/></label>
<label>Name <input type="text" name="${f}.canonicalName" value="${c.canonicalName!}"/></label>
<label><input type="checkbox" name="${f}.institution" value="true"<#if (c.institution)!false> checked</#if>/> institution</label><input type="hidden" name="_${f}.institution" value="on"/>
<label>User id <input type="text" name="${f}.currentId" value="${c.currentId!}"/></label>
<label>E-mail <input type="text" name="${f}.currentEmail" value="${c.currentEmail!}"/></label>
Affiliations <#list affIds + [newAffId] as id><label><input type="checkbox" name="${f}.affiliationIds" value="${id}"<#if ((c.affiliationIds)![])?seq_contains(id)> checked</#if>/> ${id}</label> </#list><input type="hidden" name="_${f}.affiliationIds" value="on"/></p>
</#list>
</#list>
</#macro>
<#macro policies>
<@spring.bind "resourceForm.publicationDate"/>
<p><label>Publication date <input type="text" name="publicationDate" value="${spring.status.value!}"/></label></p>
<@spring.bind "resourceForm.visibility"/>
<p>Visibility <#list avalibleResourceVisibilities as v><label><input type="radio" name="visibility" value="${v?upper_case}"<#if resourceForm.visibility?? && resourceForm.visibility?string?lower_case == v> checked</#if>/> ${v}</label> </#list></p>
<#list spring.status.errorMessages as e><p class="error">${e}</p></#list>
<#-- a stored licence or discipline that the lists do not offer stays selected -->
<#assign offered = []><#list avalibleLicensing as lic><#assign offered = offered + [(lic.id)!""]></#list>
<p>Licence <select name="licensing"><#list avalibleLicensing as lic><option value="${(lic.id)!}"<#if resourceForm.licensing?? && resourceForm.licensing == (lic.id)!""> selected</#if>>${(lic.name)!(lic.id)!}</option></#list><#if resourceForm.licensing?has_content && !offered?seq_contains(resourceForm.licensing)><option value="${resourceForm.licensing}" selected>${resourceForm.licensing}</option></#if></select></p>
<#assign offered = []><#list disciplinesDisciplines as d><#assign offered = offered + [(d.id)!""]></#list>
<p>Disciplines <select name="disciplines" multiple><#list disciplinesDisciplines as d><option value="${(d.id)!}"<#if resourceForm.disciplines?seq_contains((d.id)!"")> selected</#if>>${(d.name)!(d.id)!}</option></#list><#list resourceForm.disciplines as id><#if !offered?seq_contains(id)><option value="${id}" selected>${id}</option></#if></#list></select></p>
</#macro>
